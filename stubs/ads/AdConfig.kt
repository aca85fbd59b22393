// Stand-ins for the Google Mobile Ads SDK's public classes (an ad host that can't be had here):
// an ad request and an ad format, only held and handed on.
package ads

import request.AdRequestData

open class AdConfig(@JvmField val requestData: AdRequestData)

class AdCallbackWrapper
