package unnamed

// What the view model names for later jobs, as far as it compiles; their issues complete it.
