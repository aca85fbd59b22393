// Stand-in for the Google Mobile Ads SDK's query-info callback (an ad host): only handed on.
package signals

open class GenerationCallback
