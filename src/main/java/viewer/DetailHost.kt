package viewer

/** A screen of the other gallery version that hosts its detail pages. */
interface DetailHost
