package loadinfo

/** What a load was for. */
class MediaLoadData
