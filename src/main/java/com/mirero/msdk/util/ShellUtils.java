package com.mirero.msdk.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellUtils {

    public static CommandResult exec2(String command) {
        return execCommands(new String[]{command});
    }

    /**
     * Starts one sh process, writes the command and "exit", reads stdout and stderr fully, then
     * waits for the exit code. On any exception the result code stays -1.
     */
    private static CommandResult execCommands(String[] commands) { //  命令执行结果
        int result = -1;
        Process process = null;
        DataOutputStream os = null;
        BufferedReader errorBR = null;
        BufferedReader successBR = null;
        StringBuilder errorMsg = null;
        StringBuilder successMsg = null;
        try {
            //线程开启  sh
            process = Runtime.getRuntime().exec("sh");
            //获取操作命令的流
            os = new DataOutputStream(process.getOutputStream());

            // Only commands[0] is ever written; the loop runs exactly once whatever the array
            // length.
            int i = 0;
            while (i <= 0) {
                String command = commands[0];
                if (command != null) {
                    //写入一条命令
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
                i++;
            }
            //结束命令操作
            os.writeBytes("exit\n");
            os.flush();
            // get command result  获取成功命令行的字符串
            successMsg = new StringBuilder();
            // 获取错误命令行的字符串
            errorMsg = new StringBuilder();
            //从线程中将命令操作结果读取出来
            successBR = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorBR = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // Both pipes are drained while the command runs (stderr on its own thread), so a long
            // output cannot fill a pipe and block the command before it exits.
            final BufferedReader errorReader = errorBR;
            final StringBuilder errorText = errorMsg;
            Thread errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String errorLine;
                        while ((errorLine = errorReader.readLine()) != null) {
                            errorText.append(errorLine);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            errorThread.start();
            String successLine;
            // readLine drops line breaks, so multi-line output is joined with no separator.
            while ((successLine = successBR.readLine()) != null) {
                //追加到字符串之后
                successMsg.append(successLine);
            }
            errorThread.join();
            //执行后的响应码结果(0,非0)
            result = process.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {//在finally中  关闭流、释放线程
            // closeAll reads exactly three entries, so it must always get three arguments, nulls
            // allowed.
            closeAll(os, successBR, errorBR);
            if (process != null) {
                process.destroy();   //线程释放
            }
        }


        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    private static void closeAll(Closeable... closeables) {
        Closeable closeable;
        int index;
        // Fixed bound of 3; fewer than three arguments throws ArrayIndexOutOfBoundsException.
        for (index = 0; index < 3; ++index) {
            closeable = closeables[index];
            if (closeable == null) continue;
            try {
                closeable.close();
                continue;
            } catch (IOException exp) {
                exp.printStackTrace();
                continue;
            }
        }
    }
}
