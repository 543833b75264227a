package o

/**
 * Base type of the info holders such as [ObjectIdInfo].
 */
abstract class InfoBase
