/*
 * An abstract DataOutputBase subtype that declares no members of its own.
 */
package com.fenvaro.media.matrix.proc.output;

import dataoutput.DataOutputBase;

public abstract class TextureDataOutput extends DataOutputBase {
}
