/*
 * Drives activation in two stages chained with `switchMap`: it loads activation info, then
 * requests an activation code only if the model allows public-app activation. Every branch returns
 * the same `_publicAppActivationState`, so observers of `activationInfo` see one state stream
 * across both stages. Nothing loads until `activationInfo` is first read, because it is lazy. The
 * activation code is exposed separately through `activationCodeLiveData`.
 */
package com.prirero.android.activation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.prirero.android.models.result.NetworkResult

import common.AppLog
import o.DataModels
import common.NetworkState

class ActivationViewModel : ViewModel() {
    private val _activationCode by lazy { MutableLiveData<String>() }
    private val _publicAppActivationState by lazy { MutableLiveData<ActivationState>() }
    private val activationDataModel by lazy { DataModels.activationModel }

    val activationCodeLiveData: LiveData<String> = _activationCode
    val activationInfo by lazy { activateWithPublicApp() }

    /**
     * A Loading result returns the state LiveData unchanged, so observers keep the previous state.
     */
    private fun activateViaPublicApp() = activationDataModel.activateViaPublicApp()
        .switchMap { activationCodeResult ->
            when (activationCodeResult) {
                is NetworkResult.Success -> {
                    // The code is stored before ACTIVATE is emitted, so an observer reacting to
                    // ACTIVATE can already read it.
                    _activationCode.setValue(activationCodeResult.data)
                    _publicAppActivationState.also {
                        it.setValue(ActivationState.ACTIVATE)
                    }
                }
                is NetworkResult.Error -> {
                    _publicAppActivationState.also {
                        it.setValue(ActivationState.FAILED)
                    }.also {
                        AppLog.error(activationCodeResult.exception)
                    }
                }
                is NetworkResult.Loading -> _publicAppActivationState.also { AppLog.debug("loading activation code...") }
            }
        }

    // Loads the activation info, then activates via the public app when that is possible
    private fun activateWithPublicApp() = (if (NetworkState.isOnline()) {
        // Connectivity is checked once, when the lazy `activationInfo` is first evaluated; a later
        // network change does not switch the source.
        activationDataModel.loadActivationInfoOnline()
    } else {
        activationDataModel.loadActivationInfoOffline()
    }).switchMap { activationInfoResult ->
        when (activationInfoResult) {
            is NetworkResult.Success -> {
                // When public-app activation is not allowed, FAILED is emitted and no code request
                // is started.
                if (activationDataModel.canActivateWithPublicApp.value) {
                    activateViaPublicApp()
                } else {
                    _publicAppActivationState.also {
                        it.setValue(ActivationState.FAILED)
                    }
                }
            }
            is NetworkResult.Error -> {
                _publicAppActivationState.also {
                    it.setValue(ActivationState.FAILED)
                }.also {
                    AppLog.error(activationInfoResult.exception)
                }
            }
            is NetworkResult.Loading -> _publicAppActivationState.also { AppLog.debug("loading activation info...") }
        }
    }

    enum class ActivationState {
        ACTIVATE,
        ALREADY_ACTIVATED,
        FAILED
    }
}
