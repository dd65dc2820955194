/*
 * Annotated request for the uname endpoint; buildParams is empty, so it adds no parameters.
 */
package com.bradalin.pack;

@ApiRequest(builder = TimedParamsInterceptor.class, url = "https://api.game-host.example/api/v1/get/uname")
public class UnameRequest extends DownloadTask{

  public UnameRequest(){
     buildParams();
  }

  private void buildParams() {
      
  }

}
