package app.restore

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.b_2
import app.ui.callback.ThunkSupplier
import navigator.BridgeNavigator
import registry.RegistryOwner

class SavedStateRestarter(
    val owner: RegistryOwner,
    val attachCallback: ThunkSupplier,
) {
    val components = BridgeNavigator(13)
    val providers = LinkedHashMap<Any, Any>()
    var restored: Boolean = false
    var attached: Boolean = false
    var savedState: Bundle? = null
    var allowRestore: Boolean = true

    /**
     * Runs once, while the owner is still INITIALIZED; a second call throws IllegalStateException.
     * attachCallback runs before the lifecycle observer is added.
     */
    fun attach() {
        check(owner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!attached) { "SavedStateRegistry was already attached." }

        attachCallback.invoke()
        owner.lifecycle.addObserver(b_2(this, 2))
        attached = true
    }
}
