// Stand-in for a callback of the ads SDK's web bridge (a host): the code of the call it answers.
package query

class CodeCallback(@JvmField val code: Int)
