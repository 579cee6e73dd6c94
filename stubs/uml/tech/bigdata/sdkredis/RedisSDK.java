package uml.tech.bigdata.sdkredis;

import java.util.Arrays;

import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

import uml.tech.bigdata.sdkredis.ext.StringRedisTemplateExt;

/**
 * Stand-in for the maker's Redis SDK, which no registry serves: builds a Redis Cluster client over
 * Jedis for "host:port,host:port". Nodes that do not answer when it is built are looked up again on
 * first use, so building it never fails.
 */
public class RedisSDK {

    public StringRedisTemplateExt cluster(String nodes) {
        JedisConnectionFactory factory = new JedisConnectionFactory(new RedisClusterConfiguration(Arrays.asList(nodes.split(","))));
        factory.afterPropertiesSet();
        return new StringRedisTemplateExt(factory);
    }
}
