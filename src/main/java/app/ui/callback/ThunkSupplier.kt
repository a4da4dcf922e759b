package app.ui.callback

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.internal.NavDestinationImpl
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import java.util.ArrayList
import kotlin.jvm.internal.KTypeParameterBase
import descriptorbuild.DescriptorFactory
import descriptors.ContextualDescriptor
import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.PolymorphicKinds
import descriptors.StructureKinds
import lambdas.UnaryCallback
import reflection.TypeHandle
import registry.RecreationObserver
import registry.RegistryOwner
import serialinternal.DescriptorHashing
import serialinternal.ObjectTypeSerializer
import serializers.PolymorphicTypeSerializer

/** Zero-argument callback; [kind] selects the target and what it produces. */
class ThunkSupplier(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * Side-effect kinds return Unit, and kind 8 returns null. Any kind above 16 is treated as a
     * RegistryOwner.
     */
    override operator fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                val context = (target as HomeFragment).requireContext()
                context.startActivity(Intent(context, ContactUsActivity::class.java))
                Unit
            }
            1 -> {
                (target as ResetPwdActivity).finish()
                Unit
            }
            2 -> {
                (target as UnlockActivity).finish()
                Unit
            }
            // Returns target itself, so the thunk acts as a constant.
            3 -> { target }

            // Builds a polymorphic descriptor with no element descriptors. The result is then
            // wrapped with the serializer's baseClass so the two travel together.
            4 -> {
                val serializer = target as PolymorphicTypeSerializer
                val descriptor =
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic",
                        PolymorphicKinds.DEFAULT,
                        arrayOf<Descriptor>(),
                        UnaryCallback(serializer, 7)
                    )
                ContextualDescriptor(descriptor, serializer.baseClass)
            }

            5 -> {
                // Only the first element is read. An empty list throws IndexOutOfBoundsException.
                val types = target as ArrayList<*>
                (types[0] as TypeHandle).classifier
            }
            6 -> {
                val descriptor = target as DescriptorImpl
                DescriptorHashing.hashOf(descriptor, descriptor.typeParameters)
            }
            // kotlin.Unit is described as a SINGLETON structure with no elements.
            7 -> {
                val objectSerializer = target as ObjectTypeSerializer
                DescriptorFactory.build(
                    "kotlin.Unit",
                    StructureKinds.SINGLETON,
                    arrayOf<Descriptor>(),
                    UnaryCallback(objectSerializer, 10)
                )
            }
            8 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            9 -> GroupableFeature.a(target as GroupableFeature)
            10 -> DefaultEncoderProfilesProvider.a(target as DefaultEncoderProfilesProvider)
            11 -> NavBackStackEntry.a(target as NavBackStackEntry)
            12 -> NavHostFragment.h(target as NavHostFragment)
            13 -> NavControllerImpl.h(target as Function0<*>)
            14 -> NavDestinationImpl.b(target as String)
            // Each call returns a fresh iterator, so every consumer walks the array from the
            // start.
            15 -> (target as Array<*>).iterator()
            16 -> KTypeParameterBase.a(target as KTypeParameterBase)
            else -> {
                val registryOwner = target as RegistryOwner
                // Each invocation adds another observer, so calling this twice registers two.
                registryOwner.lifecycle.addObserver(RecreationObserver(registryOwner))
                Unit
            }
        }
    }
}
