// Stand-ins: the event upload runtime's uploader and work initializer (see runtime/RuntimePart.kt).
package upload

import inject.ValueProvider
import runtime.RuntimePart

class Uploader(vararg parts: ValueProvider) : RuntimePart(*parts)

class WorkInitializer(vararg parts: ValueProvider) : RuntimePart(*parts)
