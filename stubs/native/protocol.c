/*
 * Stand-in for the product's native serial-port protocol library "protocol" (libprotocol), which
 * ble/JnaBean.java loads through JNA and ble/C300iDataSend.java drives. The library is not in the
 * tree and not served; the Maven build compiles this file for the host into target/native and points
 * jna.library.path there.
 *
 * It holds the two entry points that the code calls, serialport_protocol_init and
 * jalralor_link_init, with JnaBean's struct layouts (packed: JnaBean's Structures use ALIGN_NONE),
 * and fills the link's interface table with the functions that C300iDataSend calls through it:
 * msg_pack, msg_to_send_buffer and msg_nack_send (a frame is handed to the send callback the app
 * registered), fifo_in, poll, get_msg and msg_unpack (bytes received are parsed into messages),
 * tick_update (the tick that times out a frame that stops half-way), get_version and
 * get_imp_version. The other slots (msg_ack_send, register_receive_handler, msg_printf,
 * status_printf) stay NULL: nothing calls them.
 *
 * A message travels as one frame:
 *   0xA5 0x5A | dest_addr | src_addr | length (2 bytes, little-endian) | payload | CRC-16 (2 bytes, LE)
 * The CRC (CRC-16/MODBUS) covers dest_addr up to the end of the payload. A message keeps the
 * addresses, the CRC, the payload length (serialport_msg_arg) and the payload (at most 504 bytes).
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PAYLOAD_MAX 504
#define FRAME_HEAD_0 0xA5
#define FRAME_HEAD_1 0x5A
#define FRAME_OVERHEAD 8
#define FIFO_SIZE 4096
#define QUEUE_SIZE 16
#define RX_TIMEOUT_TICKS 40 /* a frame that stops half-way is dropped after 40 ticks (200 ms at 5 ms a tick) */

typedef struct __attribute__((packed)) {
    uint8_t src_addr;
    uint8_t dest_addr;
    uint16_t crc16;
    uint32_t serialport_msg_arg;
    uint8_t msg_data[PAYLOAD_MAX];
} serialport_message_t;

typedef struct __attribute__((packed)) {
    uint8_t dest_addr;
    uint8_t src_addr;
} serialport_msg_addr_t;

typedef struct __attribute__((packed)) {
    uint8_t msg_state_e;
    uint8_t parse_step_e;
    uint32_t rx_ack_msg_total;
    uint16_t rx_ack_msg_drop_cnt;
    uint32_t rx_msg_total;
    uint16_t rx_msg_drop_cnt;
    uint32_t rx_frame_total;
    uint32_t rx_frame_drop_cnt;
    uint32_t rx_byte_total;
    uint32_t rx_byte_drop_cnt;
    uint32_t tx_ack_frame_total;
    uint16_t tx_ack_frame_drop_cnt;
    uint32_t tx_msg_total;
    uint16_t tx_msg_drop_cnt;
    uint32_t tx_frame_total;
    uint32_t tx_frame_drop_cnt;
    uint32_t tx_byte_total;
    uint32_t tx_byte_drop_cnt;
    int32_t current_tick;
    uint16_t parse_error_count;
    uint16_t current_rx_count;
} msg_status_t;

typedef struct __attribute__((packed)) {
    int (*fifo_in)(void *p, const uint8_t *data, uint16_t size);
    uint8_t (*poll)(void *p);
    int32_t *(*tick_update)(void *p);
    uint16_t (*msg_pack)(void *p, const serialport_msg_addr_t *addr, const uint8_t *data, uint16_t size,
                         serialport_message_t *message);
    void (*msg_unpack)(void *p, const serialport_message_t *message, serialport_msg_addr_t *addr, uint8_t *data,
                       uint16_t size, uint16_t *data_size);
    int (*msg_ack_send)(void *p, const serialport_message_t *message);
    int (*msg_nack_send)(void *p, const serialport_message_t *message);
    void *register_receive_handler;
    void *msg_printf;
    void *status_printf;
    const char *(*get_version)(void *p);
    const char *(*get_imp_version)(void *p);
    uint16_t (*msg_to_send_buffer)(void *p, const serialport_message_t *message, uint8_t *buffer);
    int (*get_msg)(void *p, serialport_message_t *message);
} protocol_interface_t;

typedef struct __attribute__((packed)) {
    int (*send_mutex_lock_callback_fun)(void *p);
    int (*send_mutex_unlock_callback_fun)(void *p);
    int (*parse_mutex_lock_callback_fun)(void *p);
    int (*parse_mutex_unlock_callback_fun)(void *p);
    int (*task_delay_callback_fun)(void *p);
    int (*send_data_function)(const uint8_t *data, uint16_t size);
} serialport_protocol_callback_t;

typedef struct __attribute__((packed)) {
    protocol_interface_t interface_i;
    serialport_protocol_callback_t *cfg_t;
    uint8_t src_addr;
    msg_status_t status_t;
    uint8_t version[20];
} protocol_t;

typedef struct __attribute__((packed)) {
    uint8_t name[20];
    int32_t protocol_types_e;
    protocol_t *p_protocol_t;
    void *p_device_manage_t;
    void *p_event_manage_t;
    void *p_crypto;
    void *p_file_transfer;
    protocol_interface_t interface_i;
} jalralor_link_t;

_Static_assert(sizeof(serialport_message_t) == 512, "serialport_message_t is 512 bytes");
_Static_assert(sizeof(msg_status_t) == 66, "msg_status_t is 66 bytes");
_Static_assert(sizeof(protocol_interface_t) == 14 * sizeof(void *), "14 function pointers");

/* A protocol instance: the protocol_t that JNA reads, then what only the library sees. */
typedef struct {
    protocol_t pub;
    serialport_protocol_callback_t callbacks;
    uint8_t fifo[FIFO_SIZE];
    uint16_t fifo_len;
    int32_t tick;       /* the tick count, also kept in status_t.current_tick */
    int32_t wait_since; /* tick at which the parser began waiting for the rest of a frame, or -1 */
    serialport_message_t queue[QUEUE_SIZE];
    uint8_t queue_head, queue_count;
} protocol_state_t;

/* The links made so far, newest first. */
typedef struct link_node {
    jalralor_link_t link;
    struct link_node *next;
} link_node_t;

static link_node_t *links;

/* The interface functions take a link (as C300iDataSend hands them) or a protocol. */
static protocol_state_t *state_of(void *p) {
    for (link_node_t *n = links; n; n = n->next)
        if (&n->link == p) return (protocol_state_t *)n->link.p_protocol_t;
    return (protocol_state_t *)p;
}

static uint16_t crc16(const uint8_t *data, size_t size) {
    uint16_t crc = 0xFFFF;
    for (size_t i = 0; i < size; i++) {
        crc ^= data[i];
        for (int bit = 0; bit < 8; bit++) crc = (crc & 1) ? (crc >> 1) ^ 0xA001 : crc >> 1;
    }
    return crc;
}

static void lock(protocol_state_t *s, int (*fun)(void *)) {
    if (fun) fun(s);
}

static uint16_t msg_to_send_buffer(void *p, const serialport_message_t *message, uint8_t *buffer) {
    (void)p;
    uint16_t len = (uint16_t)message->serialport_msg_arg;
    if (len > PAYLOAD_MAX) return 0;
    buffer[0] = FRAME_HEAD_0;
    buffer[1] = FRAME_HEAD_1;
    buffer[2] = message->dest_addr;
    buffer[3] = message->src_addr;
    buffer[4] = (uint8_t)len;
    buffer[5] = (uint8_t)(len >> 8);
    memcpy(buffer + 6, message->msg_data, len);
    buffer[6 + len] = (uint8_t)message->crc16;
    buffer[7 + len] = (uint8_t)(message->crc16 >> 8);
    return (uint16_t)(len + FRAME_OVERHEAD);
}

/* Puts the payload and the addresses into message; returns the length of its frame (0: too long). */
static uint16_t msg_pack(void *p, const serialport_msg_addr_t *addr, const uint8_t *data, uint16_t size,
                         serialport_message_t *message) {
    protocol_state_t *s = state_of(p);
    if (size > PAYLOAD_MAX) {
        s->pub.status_t.tx_msg_drop_cnt++;
        return 0;
    }
    uint8_t frame[PAYLOAD_MAX + FRAME_OVERHEAD];
    memset(message, 0, sizeof(*message));
    message->src_addr = addr ? addr->src_addr : s->pub.src_addr;
    message->dest_addr = addr ? addr->dest_addr : 0;
    message->serialport_msg_arg = size;
    if (size) memcpy(message->msg_data, data, size);
    msg_to_send_buffer(p, message, frame);
    message->crc16 = crc16(frame + 2, 4u + size);
    return (uint16_t)(size + FRAME_OVERHEAD);
}

/* Sends the message's frame through the send callback, with no acknowledgement; 0 when it was sent. */
static int msg_nack_send(void *p, const serialport_message_t *message) {
    protocol_state_t *s = state_of(p);
    uint8_t frame[PAYLOAD_MAX + FRAME_OVERHEAD];
    uint16_t len = msg_to_send_buffer(p, message, frame);
    msg_status_t *st = &s->pub.status_t;
    if (len == 0 || s->callbacks.send_data_function == NULL) {
        st->tx_frame_drop_cnt++;
        st->tx_byte_drop_cnt += len;
        return 1;
    }
    lock(s, s->callbacks.send_mutex_lock_callback_fun);
    int rc = s->callbacks.send_data_function(frame, len);
    lock(s, s->callbacks.send_mutex_unlock_callback_fun);
    st->tx_msg_total++;
    st->tx_frame_total++;
    st->tx_byte_total += len;
    return rc == 0 ? 0 : 1;
}

/* Queues received bytes for poll; 1 when they do not fit (then none is kept). */
static int fifo_in(void *p, const uint8_t *data, uint16_t size) {
    protocol_state_t *s = state_of(p);
    msg_status_t *st = &s->pub.status_t;
    if (size > FIFO_SIZE - s->fifo_len) {
        st->rx_byte_drop_cnt += size;
        return 1;
    }
    memcpy(s->fifo + s->fifo_len, data, size);
    s->fifo_len += size;
    st->rx_byte_total += size;
    st->current_rx_count = s->fifo_len;
    return 0;
}

static void fifo_drop(protocol_state_t *s, uint16_t n) {
    memmove(s->fifo, s->fifo + n, s->fifo_len - n);
    s->fifo_len -= n;
    s->pub.status_t.current_rx_count = s->fifo_len;
}

/* Parses the whole frames in the fifo into the message queue; returns how many it queued. */
static uint8_t poll(void *p) {
    protocol_state_t *s = state_of(p);
    msg_status_t *st = &s->pub.status_t;
    uint8_t found = 0;
    lock(s, s->callbacks.parse_mutex_lock_callback_fun);
    for (;;) {
        uint16_t skip = 0;
        while (skip < s->fifo_len && s->fifo[skip] != FRAME_HEAD_0) skip++;
        if (skip) {
            st->rx_byte_drop_cnt += skip;
            fifo_drop(s, skip);
        }
        if (s->fifo_len < 2) break;
        if (s->fifo[1] != FRAME_HEAD_1) {
            st->rx_byte_drop_cnt++;
            fifo_drop(s, 1);
            continue;
        }
        if (s->fifo_len < 6) break;
        uint16_t len = (uint16_t)(s->fifo[4] | s->fifo[5] << 8);
        if (len > PAYLOAD_MAX) {
            st->rx_frame_drop_cnt++;
            st->parse_error_count++;
            fifo_drop(s, 1);
            continue;
        }
        if (s->fifo_len < len + FRAME_OVERHEAD) break;
        uint16_t crc = (uint16_t)(s->fifo[6 + len] | s->fifo[7 + len] << 8);
        if (crc != crc16(s->fifo + 2, 4u + len)) {
            st->rx_frame_drop_cnt++;
            st->parse_error_count++;
            fifo_drop(s, 1);
            continue;
        }
        st->rx_frame_total++;
        if (s->queue_count == QUEUE_SIZE) {
            st->rx_msg_drop_cnt++;
        } else {
            serialport_message_t *m = &s->queue[(s->queue_head + s->queue_count) % QUEUE_SIZE];
            memset(m, 0, sizeof(*m));
            m->dest_addr = s->fifo[2];
            m->src_addr = s->fifo[3];
            m->serialport_msg_arg = len;
            m->crc16 = crc;
            memcpy(m->msg_data, s->fifo + 6, len);
            s->queue_count++;
            st->rx_msg_total++;
            found++;
        }
        fifo_drop(s, (uint16_t)(len + FRAME_OVERHEAD));
    }
    s->wait_since = s->fifo_len ? (s->wait_since >= 0 ? s->wait_since : s->tick) : -1;
    st->parse_step_e = s->fifo_len ? 1 : 0;
    lock(s, s->callbacks.parse_mutex_unlock_callback_fun);
    return found;
}

/* Takes the oldest received message; 0 when there was one, 1 when none is queued. */
static int get_msg(void *p, serialport_message_t *message) {
    protocol_state_t *s = state_of(p);
    if (s->queue_count == 0) return 1;
    *message = s->queue[s->queue_head];
    s->queue_head = (uint8_t)((s->queue_head + 1) % QUEUE_SIZE);
    s->queue_count--;
    return 0;
}

/* Hands out a received message's addresses and payload (as much of it as fits in size bytes). */
static void msg_unpack(void *p, const serialport_message_t *message, serialport_msg_addr_t *addr, uint8_t *data,
                       uint16_t size, uint16_t *data_size) {
    (void)p;
    uint32_t len = message->serialport_msg_arg;
    if (len > PAYLOAD_MAX) len = PAYLOAD_MAX;
    if (len > size) len = size;
    if (addr) {
        addr->dest_addr = message->dest_addr;
        addr->src_addr = message->src_addr;
    }
    memcpy(data, message->msg_data, len);
    if (data_size) *data_size = (uint16_t)len;
}

/* One tick; a frame that has waited RX_TIMEOUT_TICKS for its rest is dropped and the fifo parsed on. */
static int32_t *tick_update(void *p) {
    protocol_state_t *s = state_of(p);
    msg_status_t *st = &s->pub.status_t;
    st->current_tick = ++s->tick;
    if (s->wait_since >= 0 && s->tick - s->wait_since >= RX_TIMEOUT_TICKS) {
        st->rx_frame_drop_cnt++;
        fifo_drop(s, 1);
        s->wait_since = -1;
        poll(p);
    }
    return &s->tick;
}

static const char *get_version(void *p) {
    return (const char *)state_of(p)->pub.version;
}

static const char *get_imp_version(void *p) {
    (void)p;
    return __DATE__;
}

protocol_t *serialport_protocol_init(uint8_t src_addr, const serialport_protocol_callback_t *callback) {
    protocol_state_t *s = calloc(1, sizeof(protocol_state_t));
    if (s == NULL) return NULL;
    if (callback) s->callbacks = *callback;
    s->wait_since = -1;
    s->pub.cfg_t = &s->callbacks;
    s->pub.src_addr = src_addr;
    strncpy((char *)s->pub.version, "stand-in 1.0", sizeof(s->pub.version) - 1);
    protocol_interface_t *i = &s->pub.interface_i;
    i->fifo_in = fifo_in;
    i->poll = poll;
    i->tick_update = tick_update;
    i->msg_pack = msg_pack;
    i->msg_unpack = msg_unpack;
    i->msg_nack_send = msg_nack_send;
    i->get_version = get_version;
    i->get_imp_version = get_imp_version;
    i->msg_to_send_buffer = msg_to_send_buffer;
    i->get_msg = get_msg;
    return &s->pub;
}

/* C300iDataSend passes the link's name ("app_ble") second and the protocol third. */
jalralor_link_t *jalralor_link_init(int32_t type, const char *name, protocol_t *protocol, void *p_device_manage_t,
                                    void *p_event_manage_t) {
    if (protocol == NULL) return NULL;
    link_node_t *node = calloc(1, sizeof(link_node_t));
    if (node == NULL) return NULL;
    jalralor_link_t *link = &node->link;
    if (name) strncpy((char *)link->name, name, sizeof(link->name) - 1);
    link->protocol_types_e = type;
    link->p_protocol_t = protocol;
    link->p_device_manage_t = p_device_manage_t;
    link->p_event_manage_t = p_event_manage_t;
    link->interface_i = protocol->interface_i;
    node->next = links;
    links = node;
    return link;
}
