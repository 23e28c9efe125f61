/*
 * Finds which of several hosts answers ping fastest and reports the ranking to script. cocosPing
 * parses a JSON array of host strings on a background thread and passes them to check. check
 * starts one NetPing thread per host, waits, and then sorts them. The 1-based indices, in sorted
 * order, go to script as pingCallback(callback, [..]) on the GL thread. Each NetPing runs the
 * system ping once and records success, time and raw output in fields that check reads from
 * another thread.
 */
package utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;

public class NetPingUtils {
    /**
     * Lazily captures everything between time= and ms in ping output; getTime uses the whole
     * match.
     */
    private static Pattern pattern = Pattern.compile("time=(.*?)ms");
    public static void cocosPing (final String json, final  int callback) {
        System.out.println (json);
        new Thread() {
            public void run() {
                try {
                    JSONArray arr = new JSONArray(json);
                    String[] hosts = new String[arr.length()];
                    for (int i=0; i<hosts.length; i++) {
                        hosts[i] = arr.getString(i);
                    }
                    // Example: for hosts a, b, c, where b answers in 20 ms, c in 35 ms and a
                    // fails, script receives pingCallback(callback, [2,3,1]).
                    NetPing []pings = check(hosts);
                    JSONArray result = new JSONArray();
                    for (int i=0; i<pings.length; i++) {
                        result.put(pings[i].index) ;
                    }
                    final String msg = result.toString();
                    Cocos2dxActivity activity = Cocos2dxActivity.getContext();
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("pingCallback(%d, %s)", callback, msg));
                        }
                    });
                } catch (JSONException e) {
                    // A malformed host array ends here, and no callback reaches script.
                    e.printStackTrace();
                }
            };
        }.start();
    }
    public static class NetPing extends Thread implements Comparable <NetPing>{
        public static final int TIMEOUT = 1;
        public String msg="超时";
        /**
         * Starts at Long.MAX_VALUE and is volatile because check reads it from another thread
         * while the ping runs.
         */
        public volatile double consumeTime=Long.MAX_VALUE;
        public volatile boolean  isSuccess=false;
        /**
         * 1-based position of the host in the input array, set by check.
         */
        public int index = 0;
        public String host;
        public NetPing (String host, int index) {
            this.host = host;
            this.index = index;
        }
        @Override
        public void run() {
            Ping(host);
        }
        public void Ping(String str)
        {
            long start  =System.currentTimeMillis();
            try
            {

                // 主机名作为单独参数传入，避免被拆成额外参数
                Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", str});

                InputStream input = p.getInputStream();
                StringBuffer bf = new StringBuffer();
                BufferedReader in = new BufferedReader(new InputStreamReader(input));
                String line= "";
                while((line = in.readLine()) != null) {
                    bf.append(line).append("\n");
                }
                p.waitFor();
                p.destroy();
                String result = bf.toString();
                LogUtil.i("NetPingUtils", result);
                msg = result;
                // Success needs a reply line in the output. Otherwise, and on any exception,
                // consumeTime is the elapsed wall time including process start.
                if(result!=null && result.contains("bytes from") && result.contains("icmp_seq="))
                {
                    consumeTime = NetPingUtils.getTime(result);
                    isSuccess =true;
                }
                else
                {
                    consumeTime= System.currentTimeMillis()-start;
                }
            }
            catch (IOException e)
            {
                consumeTime= System.currentTimeMillis()-start;
                msg = e.toString();
            }
            catch (Exception e1)
            {
                consumeTime= System.currentTimeMillis()-start;
                msg = e1.toString();
            }

        }
        @Override
        public int compareTo(NetPing another) {
            if(!another.isSuccess)
                return isSuccess ? -1 : 0;
            else if(!isSuccess)
                return 1;
            return (int)(consumeTime -another.consumeTime);
        }
    }

    /**
     * Example: output containing time=12.3 ms matches as time=12.3 ms; the part after = is "12.3
     * ms", and dropping the last two characters leaves "12.3 ", which parses as 12.3. No match or
     * a parse error returns 0.
     */
    private static double getTime(String result)
    {
        try
        {
            Matcher m = pattern.matcher(result);
            if(m.find())
            {
                String times = m.group().split("=")[1];
                return Double.parseDouble(times.substring(0, times.length()-2));
            }
            else
            {
                return 0;
            }
        }
        catch(Exception ex)
        {
            return 0;
        }
    }

    public static  NetPing[] check(String []list)
    {
        NetPing []netPing= new NetPing[list.length];
        for(int i=0;i<list.length;i++)
        {
            netPing[i] = new NetPing(list[i], i+1);
            netPing[i].start();
        }
        // Polls every 50 ms and stops as soon as any host succeeds, or after 20 rounds, about one
        // second. Threads still running then are sorted by whatever their fields hold at that
        // moment.
        boolean flag= true;
        int count=0;
        while(flag)
        {
            try
            {
                count++;
                if(count>20)
                {
                    break;
                }
                Thread.sleep(50);

                for(int w=0;w<netPing.length;w++)
                {
                    if(netPing[w].isSuccess)
                    {
                        flag= false;
                        break;
                    }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        }
        Arrays.sort(netPing);

        return netPing;
    }
}
