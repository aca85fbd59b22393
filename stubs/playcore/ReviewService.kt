// Stand-in for Play's in-app review manager (a host service) and the source it reads reviews from.
package playcore

import android.content.Context

class ReviewService(@JvmField val context: Context, @JvmField val source: ReviewSource?)

class ReviewSource
