// Stand-in for the FaceUnity SDK's face-beauty parameter names (shrunk `enums.BeautyParam`).
package enums

enum class BeautyParam {
    REMOVE_POUCH_INTENSITY,
    REMOVE_NASOLABIAL_FOLDS_INTENSITY,
    EYE_ENLARGING_INTENSITY,
    MOUTH_INTENSITY,
}
