package unit

enum class LayoutDirection { Ltr, Rtl }
