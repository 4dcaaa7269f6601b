package cn.com.peldarel.binding

/**
 * No-op completion callback for the login-status refresh.
 */
private object RefreshLoginEmptyCallback : () -> Unit {
    override fun invoke() {


    }

}
