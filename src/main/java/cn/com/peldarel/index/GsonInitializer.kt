/*
 * Returns a new Gson instance with default settings each time the lambda is invoked.
 */
package cn.com.peldarel.index

import com.google.gson.Gson

val GsonInitializer: () -> Gson = {
    Gson()
}
