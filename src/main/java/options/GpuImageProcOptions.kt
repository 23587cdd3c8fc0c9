package options

import dataoutput.DataOutputBase

/** What a GpuImageProc is built with: the output its frames go to. */
class GpuImageProcOptions(val dataOutput: DataOutputBase)
