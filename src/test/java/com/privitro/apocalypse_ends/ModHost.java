/*
 * Starts one Host per test process on first request and hands the same instance to every later
 * caller. Before that first start it attaches a Log4j writer appender to the root logger, so
 * messages at INFO and above collect in a shared StringWriter that log() returns as one string.
 * Whichever of server() or client() runs first fixes the mode; after that both return the cached
 * host whatever flag they pass.
 */
package com.privitro.apocalypse_ends;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;

import standin.Host;

/** 测试共用：在本进程中启动一次模组（每个测试类一个进程），并记录日志。 */
public final class ModHost {
    /**
     * Never cleared, so log() also holds everything logged by earlier tests and by startup in the
     * same process.
     */
    private static final StringWriter LOG = new StringWriter();
    private static Host host;

    private ModHost() {
    }

    public static synchronized Host server() throws Exception {
        // synchronized, like client(), so two threads asking at once cannot both see a null host
        // and start two servers.
        return start(false);
    }

    /** 客户端方式：集成服务端加已登录的本地玩家 Dev。 */
    public static synchronized Host client() throws Exception {
        // If server() already ran in this process, this returns that server-mode host; the true
        // flag only counts on the very first call.
        return start(true);
    }

    private static Host start(boolean client) throws Exception {
        // The appender setup sits inside this check as well, so it is added once; a second pass
        // would attach a second appender and duplicate every line.
        if (host == null) {
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration config = context.getConfiguration();
            // The %m%n pattern keeps only the message text, so tests can search the log for exact
            // strings such as checkpoint lines.
            WriterAppender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(),
                    null, LOG, "test-log", false, true);
            appender.start();
            config.addAppender(appender);
            config.getRootLogger().addAppender(appender, Level.INFO, null);
            // updateLoggers makes loggers that already exist pick up the changed configuration;
            // without it they would keep writing only to their old appenders.
            context.updateLoggers();
            // The appender is attached before Host.start so messages logged during startup are
            // captured too.
            host = Host.start(client);
        }
        return host;
    }

    public static String log() {
        return LOG.toString();
    }
}
