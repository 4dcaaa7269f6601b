package cn.com.peldarel.message.comment.adapter

private object DealLinkedInMessageDone : () -> Unit {

    /**
     * Success needs no further view change, so this does nothing.
     */
    override fun invoke() {}
}
