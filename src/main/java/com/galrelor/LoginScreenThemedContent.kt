package com.galrelor

import androidx.compose.animation.AnimationModifierKt
import androidx.compose.animation.core.AnimationSpecKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.Dp
import androidx.navigation.Navigator
import androidx.navigation.compose.NavHostControllerKt
import androidx.navigation.compose.NavHostKt
import com.galrelor.ui.theme.ThemeKt
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.PreferanceManager
import ir.kaaveh.sdpcompose.SdpHelperKt
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class LoginScreenThemedContent(
    private val preferenceManager: Ref.ObjectRef<PreferanceManager>,
    private val screen: LoginScreen,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0b1011 masked to 2 mean no argument changed; if the composer also allows skipping,
        // the whole theme body is reused without rerunning.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(603867883, changed, -1, "com.galrelor.LoginScreen.onCreate.<anonymous> (LoginScreen.kt:149)")
        }
        // Dark mode is read from preferences each time this runs, so a changed setting only
        // applies on the next recomposition.
        ThemeKt.ComposeDemoAppTheme(this.preferenceManager.element.getDarkMode(), false, ComposableLambdaKt.composableLambda(composer, -1820727813, true, { innerComposer: Composer, innerChanged: Int ->
            if ((innerChanged and 11) == 2 && innerComposer.skipping) {
                innerComposer.skipToGroupEnd()
                return@composableLambda
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1820727813, innerChanged, -1, "com.galrelor.LoginScreen.onCreate.<anonymous>.<anonymous> (LoginScreen.kt:151)")
            }
            // Until the connectivity flow emits, the view model sees Unavailable, so the screen
            // starts offline rather than assuming a connection.
            screen.getHomeViewModel().setInternetStatus(SnapshotStateKt.collectAsState(screen.getConnectivityObserver().observe(), ConnectivityObserver.Status.Unavailable, null, innerComposer, 56, 2))
            val localContext = AndroidCompositionLocals_androidKt.getLocalContext()
            ComposerKt.sourceInformationMarkerStart(innerComposer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            val context = innerComposer.consume(localContext)
            ComposerKt.sourceInformationMarkerEnd(innerComposer)
            // The context is stored again on every recomposition, so the screen always holds the
            // latest one.
            screen.setCurrentContext(context)
            // Screen state is remembered across recompositions and handed to the screen.
            innerComposer.startReplaceableGroup(-1075241150)
            var rememberedValue = innerComposer.rememberedValue()
            // An empty slot only occurs on first composition; later passes return the same state
            // object, so the screen keeps one stable instance. The group keys and their order must
            // stay fixed or slots get mismatched.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                val mutableStateOf = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf)
                rememberedValue = mutableStateOf
            }
            innerComposer.endReplaceableGroup()
            screen.setLoginVisible(rememberedValue as MutableState<Boolean>)
            innerComposer.startReplaceableGroup(-1075238973)
            var rememberedValue2 = innerComposer.rememberedValue()
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                val mutableStateOf2 = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf2)
                rememberedValue2 = mutableStateOf2
            }
            innerComposer.endReplaceableGroup()
            screen.setRegisterVisible(rememberedValue2 as MutableState<Boolean>)
            innerComposer.startReplaceableGroup(-1075236925)
            var rememberedValue3 = innerComposer.rememberedValue()
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                val mutableStateOf3 = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf3)
                rememberedValue3 = mutableStateOf3
            }
            innerComposer.endReplaceableGroup()
            screen.setOtpVisible(rememberedValue3 as MutableState<Boolean>)
            innerComposer.startReplaceableGroup(-1075234816)
            var rememberedValue4 = innerComposer.rememberedValue()
            if (rememberedValue4 == Composer.Companion.getEmpty()) {
                // Starts at 60 to match the sixty one-second ticks of LoginScreenCounterTimer.
                val mutableStateOf4 = SnapshotStateKt.mutableStateOf(60, SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf4)
                rememberedValue4 = mutableStateOf4
            }
            innerComposer.endReplaceableGroup()
            screen.setCounterDigit(rememberedValue4 as MutableState<Int>)
            innerComposer.startReplaceableGroup(-1075232797)
            var rememberedValue5 = innerComposer.rememberedValue()
            if (rememberedValue5 == Composer.Companion.getEmpty()) {
                val mutableStateOf5 = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf5)
                rememberedValue5 = mutableStateOf5
            }
            innerComposer.endReplaceableGroup()
            screen.setErrorVisible(rememberedValue5 as MutableState<Boolean>)
            innerComposer.startReplaceableGroup(-1075230784)
            var rememberedValue6 = innerComposer.rememberedValue()
            if (rememberedValue6 == Composer.Companion.getEmpty()) {
                // An empty message pairs with the hidden error flag above.
                val mutableStateOf6 = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy())
                innerComposer.updateRememberedValue(mutableStateOf6)
                rememberedValue6 = mutableStateOf6
            }
            innerComposer.endReplaceableGroup()
            screen.setErrorText(rememberedValue6 as MutableState<String>)
            // Remembered like the states, so navigation history survives recomposition.
            screen.setNavController(NavHostControllerKt.rememberNavController(arrayOf<Navigator<*>>(), innerComposer, 8))
            val boxModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f)
            innerComposer.startReplaceableGroup(733328855)
            ComposerKt.sourceInformation(innerComposer, "CC(Box)P(2,1,3)71@3309L67,72@3381L130:Box.kt#2w3rfo")
            val rememberBoxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, innerComposer, 0)
            innerComposer.startReplaceableGroup(-1323940314)
            ComposerKt.sourceInformation(innerComposer, "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh")
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0)
            val currentCompositionLocalMap = innerComposer.currentCompositionLocalMap
            val companion = ComposeUiNode.Companion
            val constructor = companion.getConstructor()
            val materializerOf = LayoutKt.modifierMaterializerOf(boxModifier)
            // Layout nodes can only be emitted under a UI applier; any other applier fails here.
            if (innerComposer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            innerComposer.startReusableNode()
            // A node is created only on first insertion; on recomposition the existing node is
            // reused and just updated.
            if (innerComposer.inserting) {
                innerComposer.createNode(constructor)
            } else {
                innerComposer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(innerComposer)
            Updater.set_impl_2(nodeComposer, rememberBoxMeasurePolicy, companion.getSetMeasurePolicy())
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash = companion.getSetCompositeKeyHash()
            // The key hash is pushed to the node only when new or changed, avoiding redundant
            // writes.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                nodeComposer.updateRememberedValue(currentCompositeKeyHash)
                nodeComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            materializerOf.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(innerComposer)), innerComposer, 0)
            innerComposer.startReplaceableGroup(2058660585)
            ComposerKt.sourceInformationMarkerStart(innerComposer, -1253629263, "C73@3426L9:Box.kt#2w3rfo")
            val boxScopeInstance: BoxScope = BoxScopeInstance.INSTANCE
            // The navigation graph starts at "login_main" and fills the box beneath the error
            // card.
            NavHostKt.NavHost(screen.getNavController(), "login_main", null, null, `LoginScreen$onCreate$1$1$7$1`(screen), innerComposer, 56, 12)
            val cardElevation = CardDefaults.cardElevation_aqJV_2Y(SdpHelperKt.getSdp(10, innerComposer, 6), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, innerComposer, CardDefaults.`$stable` shl 18, 62)
            val cardColors = CardDefaults.cardColors_ro_MJ88(Color.Companion.getRed_0d7_KjU(), 0L, 0L, 0L, innerComposer, (CardDefaults.`$stable` shl 12) or 6, 14)
            val sdp: Dp = SdpHelperKt.getSdp(14, innerComposer, 6)
            val sdp2: Dp = SdpHelperKt.getSdp(14, innerComposer, 6)
            val sdp3: Dp = SdpHelperKt.getSdp(14, innerComposer, 6)
            val sdp4: Dp = SdpHelperKt.getSdp(70, innerComposer, 6)
            // Padding is start 14, top 14, end 14, bottom 70 sdp, lifting the card above the lower
            // edge.
            val modifierPadding: Modifier = SizeKt.fillMaxWidth(PaddingKt.padding_qDBjuR0(Modifier.Companion, sdp2, sdp, sdp3, sdp4), 1.0f)
            // The error card collapses to zero height while no error is shown.
            innerComposer.startReplaceableGroup(1102796936)
            // For example, 54 sdp while an error shows, otherwise 0 dp, which hides the card.
            val cardHeight = if (screen.getErrorVisible().getValue() as Boolean) SdpHelperKt.getSdp(54, innerComposer, 6) else Dp.constructor_impl(0.0f)
            innerComposer.endReplaceableGroup()
            // Declared after the NavHost so it draws on top. The spring (damping 0.5, stiffness
            // 1500) animates between the two heights with a slight bounce.
            CardKt.Card(AnimationModifierKt.animateContentSize(boxScopeInstance.align(SizeKt.height_3ABfNKs(modifierPadding, cardHeight), Alignment.Companion.getBottomCenter()), AnimationSpecKt.spring(0.5f, 1500.0f, null), null), null, cardColors, cardElevation, null, ComposableLambdaKt.composableLambda(innerComposer, 1026503923, true, `LoginScreen$onCreate$1$1$7$2`(screen)), innerComposer, 196608, 18)
            // Groups and the node close in reverse order of opening; any mismatch corrupts the
            // slot table.
            ComposerKt.sourceInformationMarkerEnd(innerComposer)
            innerComposer.endReplaceableGroup()
            innerComposer.endNode()
            innerComposer.endReplaceableGroup()
            innerComposer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }), composer, 384, 2)
        // Closes the trace section opened at the start of this method.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
