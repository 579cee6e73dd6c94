/*
 * Builds a Redis template over Jedis for one Redis server, the single-node counterpart of a
 * cluster client. Host, port and database index configure the connection. A password is applied
 * only when it is not null or blank, so a blank setting means no authentication.
 */
package uml.tech.bigdata.util;

import cn.hutool.core.util.StrUtil;

import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

import uml.tech.bigdata.sdkredis.ext.StringRedisTemplateExt;

/**
 * Client for a single Redis server, used in place of the cluster client when redis.flag is set.
 */
public class StandaloneRedis {

    public StringRedisTemplateExt standalone(String host, int port, int databaseIndex, String password) {
        RedisStandaloneConfiguration configuration = new RedisStandaloneConfiguration(host, port);
        configuration.setDatabase(databaseIndex);
        if (StrUtil.isNotBlank(password)) {
            configuration.setPassword(password);
        }
        JedisConnectionFactory factory = new JedisConnectionFactory(configuration);
        // No container manages this factory, so afterPropertiesSet must be called here to start it
        // before the template uses it.
        factory.afterPropertiesSet();
        return new StringRedisTemplateExt(factory);
    }
}
