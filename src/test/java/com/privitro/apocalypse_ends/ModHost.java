package com.privitro.apocalypse_ends;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;

import standin.Host;

/** 测试共用：在本进程中按服务端方式启动一次模组，并记录日志。 */
public final class ModHost {
    private static final StringWriter LOG = new StringWriter();
    private static Host host;

    private ModHost() {
    }

    public static synchronized Host server() throws Exception {
        if (host == null) {
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration config = context.getConfiguration();
            WriterAppender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(),
                    null, LOG, "test-log", false, true);
            appender.start();
            config.addAppender(appender);
            config.getRootLogger().addAppender(appender, Level.INFO, null);
            context.updateLoggers();
            host = Host.start(false);
        }
        return host;
    }

    public static String log() {
        return LOG.toString();
    }
}
