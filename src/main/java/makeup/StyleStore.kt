package makeup

import render.EffectSessionHolder

/** The makeup combinations' part of a beauty store, kept on the session it renders into. */
class StyleStore(val session: EffectSessionHolder)
