/*
 * Wraps an upstream flow of string-to-float maps and filters out empty maps before they reach the
 * collector. Upstream is collected again for each new collector.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowMapTransformer(
    private val upstream: Flow<Map<String, Float>>,
) : Flow<Map<String, Float>> {
    override suspend fun collect(
        collector: FlowCollector<Map<String, Float>>,
    ) {
        upstream.collect(NonEmptyMapFilter(collector))
    }
}
