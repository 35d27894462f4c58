/*
 * Plain two-state enum, CONCEDIDA and NEGADA, with no fields or methods.
 */
package edson.deda.aplicativos.app.enums

enum class PermissionData { CONCEDIDA, NEGADA }
