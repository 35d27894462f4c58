package edson.deda.aplicativos

import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.enums.SplashTelaCheia
import edson.deda.aplicativos.app.enums.SplashTipoAnuncio

@Suppress("unused")
object Configuracoes {


    /**
     * const val values are inlined at compile time, so any module reading them must be recompiled
     * after a change.
     */
    const val ADMOB_ATIVO = true
    const val PANGLE_ATIVO = false


    /**
     * Folder names are compared as plain strings, so spelling and case must match exactly.
     */
    const val PASTA_IDIOMA_NAO_PERMITIDO_A = "SemAdmob"
    const val PASTA_IDIOMA_NAO_PERMITIDO_B = "Outro1"
    const val PASTA_IDIOMA_NAO_PERMITIDO_C = "Outro2"
    const val PASTA_IDIOMA_NAO_PERMITIDO_D = "Outro3"
    const val PASTA_IDIOMA_NAO_PERMITIDO_E = "Outro4"

    const val PASTA_IDIOMA_NAO_CARREGAR_A = "SemAnuncio"
    const val PASTA_IDIOMA_NAO_CARREGAR_B = "Outro5"
    const val PASTA_IDIOMA_NAO_CARREGAR_C = "Outro6"
    const val PASTA_IDIOMA_NAO_CARREGAR_D = "Outro7"
    const val PASTA_IDIOMA_NAO_CARREGAR_E = "Outro8"


    /**
     * This and the next value are kept as two forms of one player entry, an activity name and a
     * URI, gathered together in playerComAdMob.
     */
    const val PLAYER_AUDIO_A = "PlayerActivity"
    const val PLAYER_AUDIO_B = "myapp://play"

    const val PLAYER_IDIOMA_NAO_PERMITIDO_A = "PlayerActivity_idioma_nao_permitido"
    const val PLAYER_IDIOMA_NAO_PERMITIDO_B = "myapp://play_idioma_nao_permitido"

    /**
     * Store package name, which can differ from the runtime packageName held in AppApplication.
     */
    const val NOME_DO_PACOTE_NA_LOJA = "com.holy_bible_portugues_evangelica.holy_bible_portugues_evangelica"


    const val TESTE_FORMULARIO_GDPR = false

    // Mude para true para ativar o banner do rodapé.
    const val BANNER_RODAPE_HABILITADO = true

    // Banner expansível rodapé ativar ( somente no admob ).
    const val BANNER_EXPANSIVO_HABILITADO = false

    // Mude para true para ativar o app open ad ( Durante a transição de activitys somente no admob ).
    const val APP_OPEN_HABILITADO = true

    const val INTER_POR_CLICKS_ATIVADO = true
    /**
     * Two click-based interstitial limits: a minimum click count and a per-session cap on how many
     * ads are shown.
     */
    const val INTER_POR_CLICKS_MINIMO_CLICKS = 6
    const val INTER_POR_CLICKS_MAX_ADS_SESSAO = 10

    /**
     * Built from the NAO_PERMITIDO constants above; keep the list and the constants in step when
     * adding a folder.
     */
    val pastasSemAdmob = listOf(
        PASTA_IDIOMA_NAO_PERMITIDO_A,
        PASTA_IDIOMA_NAO_PERMITIDO_B,
        PASTA_IDIOMA_NAO_PERMITIDO_C,
        PASTA_IDIOMA_NAO_PERMITIDO_D,
        PASTA_IDIOMA_NAO_PERMITIDO_E
    )

    /**
     * Built from the NAO_CARREGAR constants, kept separate from pastasSemAdmob.
     */
    val pastasBloquearAdmob = listOf(
        PASTA_IDIOMA_NAO_CARREGAR_A,
        PASTA_IDIOMA_NAO_CARREGAR_B,
        PASTA_IDIOMA_NAO_CARREGAR_C,
        PASTA_IDIOMA_NAO_CARREGAR_D,
        PASTA_IDIOMA_NAO_CARREGAR_E
    )

    val playerSemAdmob = listOf(
        PLAYER_IDIOMA_NAO_PERMITIDO_A,
        PLAYER_IDIOMA_NAO_PERMITIDO_B
    )

    val playerComAdMob = listOf(
        PLAYER_AUDIO_A,
        PLAYER_AUDIO_B
    )


    const val APP_OPEN_PANGLE_HABILITADO = false

    /**
     * These are val rather than const because enum values cannot be compile-time constants.
     */
    val SPLASH_REDE = SplashRedeAtiva.ADMOB
    val SPLASH_TIPO = SplashTipoAnuncio.APP_OPEN
    val SPLASH_CONTEUDO = SplashTelaCheia.COM_VIDEO
    const val SPLASH_HABILITADA = true
    /**
     * The unit of this value is set by whatever code reads it.
     */
    const val SPLASH_TEMPO = 15


    // Saída do app com banner admob ativo/desativo.
    const val BANNER_SAIDA_HABILITADO = true
    const val ATRASO_DIALOGO_SAIDA = 20


    // 1 É quando o usuário abre o app pela 1° vez e ainda não pode avaliar.
    const val PRIMEIRA_AVALIACAO = 2

    // Lembrar novamente só na 3° vez que ele abrir o app.
    const val SEGUNDA_AVALIACAO = 3

    // Mostrar pedido de avaliação na 4° vez que ele abrir o app.
    const val TERCEIRA_AVALIACAO = 4

    // lembrar novamente só na 5° vez que ele abrir o app.
    const val QUARTA_AVALIACAO = 5

    // Lembrar novamente quando chegar a 10° vez.
    const val QUINTA_AVALIACAO = 10

    // Lembrar novamente quando chegar a 20° vez.
    const val SEXTA_AVALIACAO = 20

    /**
     * Two default daily alert times in 24-hour form: 07:00 and 20:00.
     */
    const val ALERTA_DIARIO_HORA_PADRAO = 7
    const val ALERTA_DIARIO_MINUTO_PADRAO = 0

    const val ALERTA_DIARIO_HORA_PADRAO_2 = 20
    const val ALERTA_DIARIO_MINUTO_PADRAO_2 = 0

}
