package com.mineren.evsaren.root

/** The tabs of a zone's bottom bar; Timeline is the one a zone opens on. */
enum class RootTab {
    Timeline,
    Places,
    Events,
}
