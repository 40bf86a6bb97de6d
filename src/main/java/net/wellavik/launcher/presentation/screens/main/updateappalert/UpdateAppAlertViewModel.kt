/*
 * Implements UpdateAppAlertActions by forwarding each call to one injected use case and returning
 * its result unchanged. resetButtonInteractions adds an extra gate, so the reset use case runs
 * only for versions the recommended-version use case accepts. UpdateAppAlert.handleUpdateCheck
 * drives these methods in a set order: isNewAppUpdate, then possibly resetButtonInteractions, then
 * hasToShowAppLayer. RxSubscriber is supplied by delegation to a fresh RxSubscriberImpl.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

import androidx.lifecycle.ViewModel
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl

class UpdateAppAlertViewModel(
    private val isNewAppUpdateUC: IsNewAppUpdateUseCase,
    private val hasToShowAppLayerUC: HasToShowAppLayerUseCase,
    private val markUpdateClickedOnUpdateAppAlertUC: MarkUpdateClickedOnUpdateAppAlertUseCase,
    private val markCloseClickedOnUpdateAppAlertUC: MarkCloseClickedOnUpdateAppAlertUseCase,
    private val isAppInRecommendedVersionUC: IsAppInRecommendedVersionUseCase,
    private val resetUpdateAppButtonInteractionsUC: ResetUpdateAppButtonInteractionsUseCase
) : ViewModel(), UpdateAppAlertActions, RxSubscriber by RxSubscriberImpl() {

    /**
     * The Boolean return type is inferred from the use case call and matches the interface.
     */
    override fun hasToShowAppLayer(appVersion: String) =
        hasToShowAppLayerUC(appVersion)

    override fun isNewAppUpdate(appVersion: String) =
        isNewAppUpdateUC(appVersion)

    override fun markCloseClicked() {
        markCloseClickedOnUpdateAppAlertUC()
    }

    override fun resetButtonInteractions(appVersion: String) {
        // For a new version that is not accepted as recommended, the earlier clicks stay recorded,
        // so hasToShowAppLayer still sees them.
        if (isAppInRecommendedVersionUC(appVersion)) {
            resetUpdateAppButtonInteractionsUC()
        }
    }

    override fun markUpdateClicked() {
        markUpdateClickedOnUpdateAppAlertUC()
    }
}
