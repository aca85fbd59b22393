package host

/** A listener for the activity's results, under its other name. */
typealias ActivityListener = binding.ResultListener
