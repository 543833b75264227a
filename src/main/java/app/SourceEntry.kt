package app

/** One entry of an [EntrySource]. */
class SourceEntry
