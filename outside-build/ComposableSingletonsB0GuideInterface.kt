/*
 * Holds six composable lambdas that take a RowScope, a Composer and a change mask. Each one is
 * wrapped once by composableLambdaInstance when the object first initialises, so every caller
 * shares that instance. The first two wrap INSTANCE singletons. The last four share one body: it
 * records source information, skips when the composer allows it, and otherwise opens and closes a
 * trace event around nothing. Each result is cast to Function3 without a check, which the
 * suppression covers.
 */
@file:OptIn(ComposeCompilerApi::class)

package com.brimeno.yixiao

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Cached composable lambdas for the buttons in B0_GuideInterface.kt.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$B0_GuideInterfaceKt` {

    /**
     * Each field passes its own integer key, and lambdas 3 to 6 reuse their key as the trace event
     * key.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1015487745, false, `ComposableSingletons$B0_GuideInterfaceKt$1`.INSTANCE)
            as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1922105592, false, `ComposableSingletons$B0_GuideInterfaceKt$2`.INSTANCE)
            as Function3<RowScope, Composer, Int, Unit>

    // Empty button content.
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(815827772, false, { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:B0_GuideInterface.kt#tux302")
            // Only bits 0x01 and 0x10 of changed are tested. A changed of 0x10 gives 16 and allows
            // skipping when the composer is skipping, while 0x00 or 0x11 give 0 or 17 and run the
            // body.
            if ((changed and 0x11) == 16 && composer.skipping) {
                // Skipping moves the composer past this lambda's group instead of running the
                // body.
                composer.skipToGroupEnd()
            } else {
                // The trace label names lambda-3, so this empty content is identifiable in trace
                // output.
                if (isTraceInProgress()) {
                    traceEventStart(815827772, changed, -1,
                        "com.brimeno.yixiao.ComposableSingletons\$B0_GuideInterfaceKt.lambda-3.<anonymous> (B0_GuideInterface.kt:645)")
                }
                // Nothing runs between start and end, so the traced span covers an empty body.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    // Empty button content.
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(845073509, false, { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:B0_GuideInterface.kt#tux302")
            // This is the same skip test as lambda_3; since the body is empty, skipping or running
            // emits nothing either way.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(845073509, changed, -1,
                        "com.brimeno.yixiao.ComposableSingletons\$B0_GuideInterfaceKt.lambda-4.<anonymous> (B0_GuideInterface.kt:657)")
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    // Empty button content.
    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1378131557, false, { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:B0_GuideInterface.kt#tux302")
            // This has the same structure as lambda_3, differing only in key and trace label.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1378131557, changed, -1,
                        "com.brimeno.yixiao.ComposableSingletons\$B0_GuideInterfaceKt.lambda-5.<anonymous> (B0_GuideInterface.kt:713)")
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    // Empty button content.
    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-581486258, false, { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:B0_GuideInterface.kt#tux302")
            // Here too only the key, which is negative, and the lambda-6 trace label differ from
            // lambda_3.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-581486258, changed, -1,
                        "com.brimeno.yixiao.ComposableSingletons\$B0_GuideInterfaceKt.lambda-6.<anonymous> (B0_GuideInterface.kt:725)")
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<RowScope, Composer, Int, Unit>
}
