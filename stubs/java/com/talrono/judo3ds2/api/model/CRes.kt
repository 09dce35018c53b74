// Stand-in for the 3-D Secure SDK com.talrono.judo3ds2, written from the app's calls.
package com.talrono.judo3ds2.api.model

/** A challenge response message, read from a bundle under "CRES_KEY". */
class CRes
