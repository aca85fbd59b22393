package fontconfig

import emoji.FontMetadataLoader

/** The emoji font that a provider offers: the loader of its metadata. */
class FontProviderResult(@JvmField val loader: FontMetadataLoader)
