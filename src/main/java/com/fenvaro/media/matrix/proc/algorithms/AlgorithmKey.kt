package com.fenvaro.media.matrix.proc.algorithms

/** Names an algorithm kind by its native factory, from which the bridge creates instances. */
class AlgorithmKey(val key: Long)
