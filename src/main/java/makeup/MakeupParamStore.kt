package makeup

import render.EffectSessionHolder

/** The makeup parameters' part of a beauty store, kept on the session it renders into. */
class MakeupParamStore(val session: EffectSessionHolder)
