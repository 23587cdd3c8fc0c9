/*
 * Restores the on-screen makeup selection from the parameters the SDK currently holds. applyMakeup
 * fetches the SDK value map once and indexes the given categories by key. For each category in
 * turn, it finds the item whose texture value matches the SDK's, makes that item the category's
 * current one, copies the SDK intensity onto it and selects the colour option with equal values.
 * The MakeupClassBean objects passed in are changed in place and nothing is returned. A category
 * keeps its previous state if its texture is absent from the SDK map, its key is missing from the
 * list, or no item matches.
 */
package makeup

import app.makeup5.MakeupClassBean
import app.preview.MakeupSdkController

/**
 * The controller is only read, through getValues().
 */
class MakeupApplier(val makeupSdkController: MakeupSdkController) {
    // 根据 SDK 当前参数恢复各妆容分类的选中项
    fun applyMakeup(makeupClasses: MutableList<MakeupClassBean>) {
        // associateBy keeps the last category when two share a key, so a duplicate earlier in the
        // list is never updated.
        val makeupClassMap = makeupClasses.associateBy { it.key }

        // This map is read once. Each block below looks up its own texture, intensity and colour
        // keys in it and touches a different category key, so the blocks do not depend on each
        // other's results.
        val mapOfValues = makeupSdkController.getValues()

        // The lip block sets the pattern most later blocks repeat: match the texture, set
        // makeupBean, then restore the intensity, then the colour.
        val tex = mapOfValues["tex_lip"]
        if (tex != null) {
            val lipClass = makeupClassMap["STICK"]
            if (lipClass != null) {
                // find compares with equals and takes the first match, so items sharing a texture
                // value resolve to the earliest one in makeupBeans.
                val bean = lipClass.makeupBeans.find { it.valueMap["tex_lip"] == tex }
                if (bean != null) {
                    // The item switches here, before the intensity and colour lookups, so the
                    // category changes item even when neither of those keys is present.
                    lipClass.makeupBean = bean

                    val lipIntensity = mapOfValues["makeup_intensity_lip"]
                    if (lipIntensity != null) {
                        // The cast throws ClassCastException if the SDK stored the intensity as
                        // anything but a Double, which stops applyMakeup and leaves every later
                        // category unrestored.
                        bean.setIntensity(
                            lipIntensity as Double
                        )
                    }

                    val lipColor = mapOfValues["makeup_lip_color"]
                    if (lipColor != null) {
                        val subTex =
                            lipClass.subOptions.find { it.optionMap["makeup_lip_color"] == lipColor }
                        if (subTex != null) {
                            // If no option matches, the category keeps its previous colour
                            // selection even though its item changed.
                            lipClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Blusher repeats the lip steps under its own texture, intensity and colour keys.
        val tex2 = mapOfValues["tex_blusher"]
        if (tex2 != null) {
            val blusherClass = makeupClassMap["BLUSHER"]
            if (blusherClass != null) {
                val bean =
                    blusherClass.makeupBeans.find { it.valueMap["tex_blusher"] == tex2 }
                if (bean != null) {
                    blusherClass.makeupBean = bean


                    val blusherIntensity = mapOfValues["makeup_intensity_blusher"]
                    if (blusherIntensity != null) {
                        bean.setIntensity(
                            blusherIntensity as Double
                        )
                    }

                    val blusherColor = mapOfValues["makeup_blusher_color"]
                    if (blusherColor != null) {
                        val subTex =
                            blusherClass.subOptions.find { it.optionMap["makeup_blusher_color"] == blusherColor }
                        if (subTex != null) {
                            blusherClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Pupil matches its texture like lip but differs in where the colour goes.
        val tex3 = mapOfValues["tex_pupil"]
        if (tex3 != null) {
            val pupilClass = makeupClassMap["EYE_PUPIL"]
            if (pupilClass != null) {
                val bean =
                    pupilClass.makeupBeans.find { it.valueMap["tex_pupil"] == tex3 }
                if (bean != null) {
                    pupilClass.makeupBean = bean

                    val pupilIntensity = mapOfValues["makeup_intensity_pupil"]
                    if (pupilIntensity != null) {
                        bean.setIntensity(
                            pupilIntensity as Double
                        )
                    }

                    // 美瞳颜色挂在具体妆容项上，而不是分类上
                    val pupilColor = mapOfValues["makeup_pupil_color"]
                    if (pupilColor != null) {
                        // Because the option comes from bean.subOptions and is stored in
                        // bean.selected, each pupil item keeps its own colour choice, and an
                        // unmatched colour leaves that item's earlier choice in place.
                        val subTex =
                            bean.subOptions.find { it.optionMap["makeup_pupil_color"] == pupilColor }
                        if (subTex != null) {
                            bean.selected = subTex
                        }
                    }
                }
            }
        }

        // The eyebrow, eyelash, eyeliner, highlight and shadow blocks follow the lip pattern, each
        // setting its colour on the category through setSelected.
        val tex4 = mapOfValues["tex_brow"]
        if (tex4 != null) {
            val eyeBrowClass = makeupClassMap["EYE_BROW"]
            if (eyeBrowClass != null) {
                val bean =
                    eyeBrowClass.makeupBeans.find { it.valueMap["tex_brow"] == tex4 }
                if (bean != null) {
                    eyeBrowClass.makeupBean = bean

                    val eyeBrowIntensity = mapOfValues["makeup_intensity_eyeBrow"]
                    if (eyeBrowIntensity != null) {
                        bean.setIntensity(
                            eyeBrowIntensity as Double
                        )
                    }

                    val eyeBrowColor = mapOfValues["makeup_eyeBrow_color"]
                    if (eyeBrowColor != null) {
                        val subTex =
                            eyeBrowClass.subOptions.find { it.optionMap["makeup_eyeBrow_color"] == eyeBrowColor }
                        if (subTex != null) {
                            eyeBrowClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        val tex5 = mapOfValues["tex_eyeLash"]
        if (tex5 != null) {
            val eyeLashClass = makeupClassMap["EYE_LASH"]
            if (eyeLashClass != null) {
                val bean =
                    eyeLashClass.makeupBeans.find { it.valueMap["tex_eyeLash"] == tex5 }
                if (bean != null) {
                    eyeLashClass.makeupBean = bean

                    val eyeLashIntensity = mapOfValues["makeup_intensity_eyelash"]
                    if (eyeLashIntensity != null) {
                        bean.setIntensity(
                            eyeLashIntensity as Double
                        )
                    }

                    val eyeLashColor = mapOfValues["makeup_eyelash_color"]
                    if (eyeLashColor != null) {
                        val subTex =
                            eyeLashClass.subOptions.find { it.optionMap["makeup_eyelash_color"] == eyeLashColor }
                        if (subTex != null) {
                            eyeLashClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Eyeliner uses the same three steps with its own keys.
        val tex6 = mapOfValues["tex_eyeLiner"]
        if (tex6 != null) {
            val eyeLinerClass = makeupClassMap["EYE_LINER"]
            if (eyeLinerClass != null) {
                val bean =
                    eyeLinerClass.makeupBeans.find { it.valueMap["tex_eyeLiner"] == tex6 }
                if (bean != null) {
                    eyeLinerClass.makeupBean = bean

                    val eyeLinerIntensity = mapOfValues["makeup_intensity_eyeLiner"]
                    if (eyeLinerIntensity != null) {
                        bean.setIntensity(
                            eyeLinerIntensity as Double
                        )
                    }

                    val eyeLinerColor = mapOfValues["makeup_eyeLiner_color"]
                    if (eyeLinerColor != null) {
                        val subTex =
                            eyeLinerClass.subOptions.find { it.optionMap["makeup_eyeLiner_color"] == eyeLinerColor }
                        if (subTex != null) {
                            eyeLinerClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Eye shadow matches its texture like the others but, like pupil, keeps its colour on the
        // item rather than on the category.
        val tex7 = mapOfValues["tex_eye"]
        if (tex7 != null) {
            val mapKey = makeupClassMap["EYE_SHADOW"]
            if (mapKey != null) {
                val bean =
                    mapKey.makeupBeans.find { it.valueMap["tex_eye"] == tex7 }
                if (bean != null) {
                    mapKey.makeupBean = bean

                    val eyeShadowIntensity = mapOfValues["makeup_intensity_eye"]
                    if (eyeShadowIntensity != null) {
                        bean.setIntensity(
                            eyeShadowIntensity as Double
                        )
                    }

                    // A missing colour channel becomes 0.0. With only makeup_eye_color set to 0.5,
                    // the search wants an option holding 0.5, 0.0 and 0.0. An option that lacks a
                    // channel key yields null, which never equals 0.0. A value that is not a
                    // Double throws ClassCastException.
                    val eyeColor1 = (mapOfValues["makeup_eye_color"] as Double?) ?: 0.0

                    val eyeColor2 = (mapOfValues["makeup_eye_color2"] as Double?) ?: 0.0

                    val eyeColor3 = (mapOfValues["makeup_eye_color3"] as Double?) ?: 0.0

                    // 眼影颜色由三个颜色值共同匹配
                    val triple = Triple(eyeColor1, eyeColor2, eyeColor3)
                    // The first option matching all three channels wins; if none matches,
                    // bean.selected is left unchanged.
                    val subTex = bean.subOptions.find {
                        it.optionMap["makeup_eye_color"] == triple.first &&
                                it.optionMap["makeup_eye_color2"] == triple.second &&
                                it.optionMap["makeup_eye_color3"] == triple.third
                    }
                    if (subTex != null) {
                        bean.selected = subTex
                    }
                }
            }
        }

        // Highlight repeats the lip steps under its own keys.
        val tex8 = mapOfValues["tex_highlight"]
        if (tex8 != null) {
            val highLightClass = makeupClassMap["HIGHLIGHT"]
            if (highLightClass != null) {
                val bean =
                    highLightClass.makeupBeans.find { it.valueMap["tex_highlight"] == tex8 }
                if (bean != null) {
                    highLightClass.makeupBean = bean

                    val highLightIntensity = mapOfValues["makeup_intensity_highlight"]
                    if (highLightIntensity != null) {
                        bean.setIntensity(
                            highLightIntensity as Double
                        )
                    }

                    val highLightColor = mapOfValues["makeup_highlight_color"]
                    if (highLightColor != null) {
                        val subTex =
                            highLightClass.subOptions.find { it.optionMap["makeup_highlight_color"] == highLightColor }
                        if (subTex != null) {
                            highLightClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Shadow repeats the lip steps under the tex_shadow keys.
        val tex9 = mapOfValues["tex_shadow"]
        if (tex9 != null) {
            val shadowClass = makeupClassMap["SHADOW"]
            if (shadowClass != null) {
                val bean =
                    shadowClass.makeupBeans.find { it.valueMap["tex_shadow"] == tex9 }
                if (bean != null) {
                    shadowClass.makeupBean = bean

                    val shadowIntensity = mapOfValues["makeup_intensity_shadow"]
                    if (shadowIntensity != null) {
                        bean.setIntensity(
                            shadowIntensity as Double
                        )
                    }

                    val shadowColor = mapOfValues["makeup_shadow_color"]
                    if (shadowColor != null) {
                        val subTex =
                            shadowClass.subOptions.find { it.optionMap["makeup_shadow_color"] == shadowColor }
                        if (subTex != null) {
                            shadowClass.setSelected(
                                subTex
                            )
                        }
                    }
                }
            }
        }

        // Foundation picks its item by texture and colour together and has no colour option, so
        // items sharing a texture are told apart by their colour value.
        val tex10 = mapOfValues["tex_foundation"]
        if (tex10 != null) {
            val foundationClass = makeupClassMap["FOUNDATION"]
            if (foundationClass != null) {
                // If the SDK has no makeup_foundation_color, this is null, and only items whose
                // valueMap also lacks that key, or holds null for it, can match.
                val foundationColor = mapOfValues["makeup_foundation_color"]
                val bean =
                    foundationClass.makeupBeans.find { it.valueMap["tex_foundation"] == tex10 && it.valueMap["makeup_foundation_color"] == foundationColor }
                if (bean != null) {
                    foundationClass.makeupBean = bean

                    // The intensity is restored only after an item matched, so when the SDK's
                    // foundation colour matches no item, the category keeps both its old item and
                    // its old intensity.
                    val intensityKey =
                        mapOfValues["makeup_intensity_foundation"]
                    if (intensityKey != null) {
                        bean.setIntensity(
                            intensityKey as Double
                        )
                    }
                }
            }
        }

    }
}
