package app.viewmodel

/** The edit screen's view model is the one its panels share from it: DiskEditViewModel. */
typealias EditViewModel = beauty.viewmodel.DiskEditViewModel
