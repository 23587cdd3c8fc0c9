/*
 * Decoder that also exposes a Json instance through d() and a JsonElement through g().
 */
package bk;

public interface g_2 extends kotlinx.serialization.encoding.Decoder, kotlinx.serialization.encoding.CompositeDecoder {
    kotlinx.serialization.json.Json d();

    kotlinx.serialization.json.JsonElement g();
}
