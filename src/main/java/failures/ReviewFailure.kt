package failures

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

/** An in-app review request that failed, with its status. */
class ReviewFailure(status: Status) : ApiException(status)
