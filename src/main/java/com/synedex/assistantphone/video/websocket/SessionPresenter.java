/*
 * Declares a set of void callbacks, so an implementation reports results only through side
 * effects. The methods group into connection events, recognition and wake-up state, sending and
 * receiving messages, UI updates keyed by an int, and teardown.
 */
package com.synedex.assistantphone.video.websocket;

public interface SessionPresenter {
    void  emitSessionClean();
    void  recognizeError(String msg);
    void  sendMessage(String key, String message);
    void  emitVerifyNameSpace();
    void  showToast(String message);
    void  speechStart();
    void  speechFinish();
    void  endSession();
    /**
     * The int type is an opaque code whose values are agreed between callers and implementers, not
     * defined here.
     */
    void  updateUI(int type);
    void  receiveMessage(String message);
    void  connect();
    void  connectError(String error);
    void  close();
    void  isRecognize(boolean isRecognize);
    void  wakeUpStart();
    void  wakeUpStop();
    void  wakeUpSuccess();
    void  recoginizeingState();
    void  endRecoginizeState();
    void  onReleaseView();
    void  serviceCustomized();//定制服务问题
    void  emitWakenedSentence();
    void  startRecoginizeState();
    void  wakenedSentence(boolean isWakeWord);//是否包含唤醒词
    void  emitSayitAgain();
    void  endSpeechRecognize();
    void  sendMessageChangeUI(String key, String message);
    void  startRecognize(); //开始说话
    void  stopRecognize();  //停止说话
    void  destroy();

}
