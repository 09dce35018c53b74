package com.ralvirex.premiumapp3.services.data

/** Payment provider environment. */
enum class Environment {
    Sandbox,
    Live
}
