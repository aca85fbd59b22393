package app.sorting

typealias EntryComparator = Comparator<Any?>
