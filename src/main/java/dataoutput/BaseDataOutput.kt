package dataoutput

/** The processor's output under the name GpuImageProc reads; one role with DataOutputBase. */
typealias BaseDataOutput = DataOutputBase
