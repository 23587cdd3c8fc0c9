/*
 * Holds 26 mutable Double settings of a look and gives them value semantics. An instance comes
 * from the defaults in the primary constructor, from XML attributes of the LookStyleable.LookShape
 * set, or as a field-by-field copy of another instance. equals and hashCode read the same fields
 * in the same order, so equal settings give equal hashes and instances can serve as map keys or
 * change checks. A new field must be added in all five places (parameters, attribute reading,
 * copy, equals, hashCode), or it is silently dropped from that path.
 */
package app.makeup5

import android.content.Context
import android.util.AttributeSet
import app.makeup.data.LookStyleable

/**
 * Defaults are mostly 0.0 or 0.5, with 0.3 or 0.4 for a few. Nothing clamps a value to a range, so
 * any Double, including a negative one, is stored as given.
 */
class LookShape(var faceSlim: Double = 0.0, var faceWidth: Double = 0.5,
                var eyeSize: Double = 0.0, var eyeSpacing: Double = 0.0, var eyeTilt: Double = 0.0,
                var noseWidth: Double = 0.0, var noseHeight: Double = 0.0,
                var mouthWidth: Double = 0.4, var mouthHeight: Double = 0.0, var lipThickness: Double = 0.3,
                var chinLength: Double = 0.3, var jawWidth: Double = 0.5, var cheekSize: Double = 0.4,
                var browHeight: Double = 0.0, var browTilt: Double = 0.5, var eyeCorner: Double = 0.5,
                var lipCorner: Double = 0.5, var foreheadHeight: Double = 0.5,
                var templeWidth: Double = 0.0,
                var skinSmooth: Double = 0.5, var skinTone: Double = 0.5,
                var chinWidth: Double = 0.0, var cheekHollow: Double = 0.5,
                var noseBridge: Double = 0.5, var earSize: Double = 0.5,
                var faceLength: Double = 0.0) {

    /**
     * Starts from the defaults through this() and then overrides only the attributes that attrs
     * actually sets. For example, if only eyeSize="0.2" is given, eyeSize becomes 0.2 while
     * faceWidth keeps 0.5.
     */
    constructor(context: Context, attrs: AttributeSet) : this() {
        // Passing 0 for both defStyleAttr and defStyleRes means no default style is consulted, so
        // values come only from attrs and the theme.
        val a = context.obtainStyledAttributes(attrs, LookStyleable.LookShape, 0, 0)
        // Floats are widened through their decimal text, so 0.1f becomes exactly 0.1
        if (a.hasValue(LookStyleable.LookShape_faceSlim)) faceSlim = (a.getFloat(LookStyleable.LookShape_faceSlim, 0.0f)).toString().toDouble()
        // The hasValue guard means the 0.0f fallback passed to getFloat is never what gets stored.
        // An absent attribute leaves the default in place rather than writing 0.0.
        if (a.hasValue(LookStyleable.LookShape_faceWidth)) faceWidth = (a.getFloat(LookStyleable.LookShape_faceWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_eyeSize)) eyeSize = (a.getFloat(LookStyleable.LookShape_eyeSize, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_eyeSpacing)) eyeSpacing = (a.getFloat(LookStyleable.LookShape_eyeSpacing, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_eyeTilt)) eyeTilt = (a.getFloat(LookStyleable.LookShape_eyeTilt, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_noseWidth)) noseWidth = (a.getFloat(LookStyleable.LookShape_noseWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_noseHeight)) noseHeight = (a.getFloat(LookStyleable.LookShape_noseHeight, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_mouthWidth)) mouthWidth = (a.getFloat(LookStyleable.LookShape_mouthWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_mouthHeight)) mouthHeight = (a.getFloat(LookStyleable.LookShape_mouthHeight, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_lipThickness)) lipThickness = (a.getFloat(LookStyleable.LookShape_lipThickness, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_chinLength)) chinLength = (a.getFloat(LookStyleable.LookShape_chinLength, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_jawWidth)) jawWidth = (a.getFloat(LookStyleable.LookShape_jawWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_cheekSize)) cheekSize = (a.getFloat(LookStyleable.LookShape_cheekSize, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_browHeight)) browHeight = (a.getFloat(LookStyleable.LookShape_browHeight, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_browTilt)) browTilt = (a.getFloat(LookStyleable.LookShape_browTilt, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_eyeCorner)) eyeCorner = (a.getFloat(LookStyleable.LookShape_eyeCorner, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_lipCorner)) lipCorner = (a.getFloat(LookStyleable.LookShape_lipCorner, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_foreheadHeight)) foreheadHeight = (a.getFloat(LookStyleable.LookShape_foreheadHeight, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_templeWidth)) templeWidth = (a.getFloat(LookStyleable.LookShape_templeWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_skinSmooth)) skinSmooth = (a.getFloat(LookStyleable.LookShape_skinSmooth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_skinTone)) skinTone = (a.getFloat(LookStyleable.LookShape_skinTone, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_chinWidth)) chinWidth = (a.getFloat(LookStyleable.LookShape_chinWidth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_cheekHollow)) cheekHollow = (a.getFloat(LookStyleable.LookShape_cheekHollow, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_noseBridge)) noseBridge = (a.getFloat(LookStyleable.LookShape_noseBridge, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookShape_earSize)) earSize = (a.getFloat(LookStyleable.LookShape_earSize, 0.0f)).toString().toDouble()
        // This is the last attribute read. Each new field needs its own guarded line here, or XML
        // values for it are ignored.
        if (a.hasValue(LookStyleable.LookShape_faceLength)) faceLength = (a.getFloat(LookStyleable.LookShape_faceLength, 0.0f)).toString().toDouble()
        // recycle hands the TypedArray back to the framework. It must come after every read,
        // because the array may not be used once recycled.
        a.recycle()
    }

    /**
     * Copies every field one by one onto a default-built instance. Doubles are plain values, so
     * later changes to either instance never show in the other. A field left out here would keep
     * its default in the copy, and the copy would then differ from the original under equals.
     */
    constructor(other: LookShape) : this() {
        faceSlim = other.faceSlim
        faceWidth = other.faceWidth
        eyeSize = other.eyeSize
        eyeSpacing = other.eyeSpacing
        eyeTilt = other.eyeTilt
        noseWidth = other.noseWidth
        noseHeight = other.noseHeight
        mouthWidth = other.mouthWidth
        mouthHeight = other.mouthHeight
        lipThickness = other.lipThickness
        chinLength = other.chinLength
        jawWidth = other.jawWidth
        cheekSize = other.cheekSize
        browHeight = other.browHeight
        browTilt = other.browTilt
        eyeCorner = other.eyeCorner
        lipCorner = other.lipCorner
        foreheadHeight = other.foreheadHeight
        templeWidth = other.templeWidth
        skinSmooth = other.skinSmooth
        skinTone = other.skinTone
        chinWidth = other.chinWidth
        cheekHollow = other.cheekHollow
        noseBridge = other.noseBridge
        earSize = other.earSize
        faceLength = other.faceLength
    }

    /**
     * Two instances are equal only when all 26 fields are equal. On non-null Doubles, == follows
     * IEEE comparison. A field holding NaN therefore makes two distinct instances unequal, even
     * when both hold NaN.
     */
    override fun equals(other: Any?): Boolean {
        // The identity shortcut returns true for the same object before any field is compared.
        // This includes an instance whose fields hold NaN.
        if (this === other) return true
        // A null other gives a null javaClass and so returns false. Requiring the exact runtime
        // class means a subclass instance never equals a plain LookShape.
        if (javaClass != other?.javaClass) return false
        other as LookShape
        return (faceSlim == other.faceSlim &&
                faceWidth == other.faceWidth &&
                eyeSize == other.eyeSize &&
                eyeSpacing == other.eyeSpacing &&
                eyeTilt == other.eyeTilt &&
                noseWidth == other.noseWidth &&
                noseHeight == other.noseHeight &&
                mouthWidth == other.mouthWidth &&
                mouthHeight == other.mouthHeight &&
                lipThickness == other.lipThickness &&
                chinLength == other.chinLength &&
                jawWidth == other.jawWidth &&
                cheekSize == other.cheekSize &&
                browHeight == other.browHeight &&
                browTilt == other.browTilt &&
                eyeCorner == other.eyeCorner &&
                lipCorner == other.lipCorner &&
                foreheadHeight == other.foreheadHeight &&
                templeWidth == other.templeWidth &&
                skinSmooth == other.skinSmooth &&
                skinTone == other.skinTone &&
                chinWidth == other.chinWidth &&
                cheekHollow == other.cheekHollow &&
                noseBridge == other.noseBridge &&
                earSize == other.earSize &&
                faceLength == other.faceLength)
    }

    /**
     * Folds each field's hash into an Int, multiplying the running result by 31 before each
     * addition. The fields are taken in declaration order: with just two fields a and b, the
     * result would be 31*hash(a)+hash(b). Swapping two values therefore usually changes the hash.
     * Overflow wraps around silently, as Int arithmetic does.
     */
    override fun hashCode(): Int {
        var result = faceSlim.hashCode()
        result = 31 * result + faceWidth.hashCode()
        result = 31 * result + eyeSize.hashCode()
        result = 31 * result + eyeSpacing.hashCode()
        result = 31 * result + eyeTilt.hashCode()
        result = 31 * result + noseWidth.hashCode()
        result = 31 * result + noseHeight.hashCode()
        result = 31 * result + mouthWidth.hashCode()
        result = 31 * result + mouthHeight.hashCode()
        result = 31 * result + lipThickness.hashCode()
        result = 31 * result + chinLength.hashCode()
        result = 31 * result + jawWidth.hashCode()
        result = 31 * result + cheekSize.hashCode()
        result = 31 * result + browHeight.hashCode()
        result = 31 * result + browTilt.hashCode()
        result = 31 * result + eyeCorner.hashCode()
        result = 31 * result + lipCorner.hashCode()
        result = 31 * result + foreheadHeight.hashCode()
        result = 31 * result + templeWidth.hashCode()
        result = 31 * result + skinSmooth.hashCode()
        result = 31 * result + skinTone.hashCode()
        result = 31 * result + chinWidth.hashCode()
        result = 31 * result + cheekHollow.hashCode()
        result = 31 * result + noseBridge.hashCode()
        result = 31 * result + earSize.hashCode()
        result = 31 * result + faceLength.hashCode()
        // Equal instances produce the same result, because every field compared in equals is
        // folded in here.
        return result
    }
}
