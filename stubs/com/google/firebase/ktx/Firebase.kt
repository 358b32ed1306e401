// Stand-in for Firebase core KTX: the Firebase object that the KTX extension properties hang on.
package com.google.firebase.ktx

object Firebase
