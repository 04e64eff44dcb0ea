// Stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player), which no registry serves,
// written for this project from its callers. Nothing is decoded or drawn.
package com.amazonaws.ivs.player

/** A timed metadata cue of a stream; the stand-in player sends none. */
class Cue internal constructor()

/** A rendition of a stream; the stand-in player sends none. */
class Quality internal constructor()

class PlayerException(message: String?) : Exception(message)
