package com.galrelor.screens

// Intentionally does nothing
object MarketFullScreenLoaderNoOp : Function0<Unit> {
    /**
     * Being a stateless object, one shared instance serves every caller.
     */
    override operator fun invoke() {
    }
}
