/*
 * Abstract parent of AudioViewModel; it adds no members to ViewModel.
 */
package edson.deda.aplicativos.app.view.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
