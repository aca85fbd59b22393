// Stand-in for the Google Mobile Ads SDK's ad manager request (an ad host): an ad request.
package admanager

import ads.AdConfig
import request.AdRequestData

class AdConfigWrapper(requestData: AdRequestData) : AdConfig(requestData)
