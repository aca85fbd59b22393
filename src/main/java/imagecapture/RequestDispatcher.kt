package imagecapture

/** An image pipeline: its input spec takes the capture errors. */
class RequestDispatcher(@JvmField val inputSpec: Any)
